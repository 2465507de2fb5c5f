package com.example.ui.components

/**
 * Offline regional cities (Kurdish, Persian, English name, lat, lon, country) searched before geocoding.
 */
object RegionalCityData {
    val iranKurdistanCities = listOf(
        RegionalCity("سەقز", "سقز", "Saqqez", 36.2499, 46.2735, "Iran"),
        RegionalCity("سنە", "سنندج", "Sanandaj", 35.3150, 46.9988, "Iran"),
        RegionalCity("مەهاباد", "مهاباد", "Mahabad", 36.7631, 45.7222, "Iran"),
        RegionalCity("کرماشان", "کرمانشاه", "Kermanshah", 34.3142, 47.0650, "Iran"),
        RegionalCity("مەریوان", "مریوان", "Marivan", 35.5219, 46.1763, "Iran"),
        RegionalCity("بانە", "بانه", "Baneh", 35.9975, 45.8853, "Iran")
    )

    val iraqKurdistanCities = listOf(
        RegionalCity("هەولێر", "اربیل", "Erbil", 36.1926, 44.0106, "Iraq"),
        RegionalCity("سلێمانی", "سلیمانیه", "Sulaymaniyah", 35.5650, 45.4329, "Iraq"),
        RegionalCity("دهۆک", "دهوک", "Duhok", 36.8671, 42.9885, "Iraq"),
        RegionalCity("کەرکووک", "کرکوک", "Kirkuk", 35.4681, 44.3922, "Iraq"),
        RegionalCity("هەڵەبجە", "حلبچه", "Halabja", 35.1778, 45.9861, "Iraq"),
        RegionalCity("زاخۆ", "زاخو", "Zakho", 37.1437, 42.6818, "Iraq")
    )

    val syriaKurdistanCities = listOf(
        RegionalCity("قامیشلۆ", "قامیشلی", "Qamishli", 37.0522, 41.2314, "Syria"),
        RegionalCity("کۆبانێ", "کوبانی", "Kobani", 36.8909, 38.3535, "Syria"),
        RegionalCity("ئامودە", "عامودا", "Amuda", 37.1042, 40.9300, "Syria"),
        RegionalCity("حەسەکە", "حسکه", "Hasakah", 36.5024, 40.7477, "Syria"),
        RegionalCity("عەفرین", "عفرین", "Afrin", 36.5119, 36.8695, "Syria")
    )

    val turkeyKurdistanCities = listOf(
        RegionalCity("ئامەد", "دیاربکر", "Diyarbakir", 37.9136, 40.2172, "Turkey"),
        RegionalCity("وان", "وان", "Van", 38.4946, 43.3800, "Turkey"),
        RegionalCity("مێردین", "ماردین", "Mardin", 37.3131, 40.7436, "Turkey"),
        RegionalCity("جۆلەمێرگ", "حکاری", "Hakkari", 37.5744, 43.7408, "Turkey"),
        RegionalCity("باتمان", "باتمان", "Batman", 37.8874, 41.1322, "Turkey")
    )

    val iranMajorCities = listOf(
        RegionalCity("تاران", "تهران", "Tehran", 35.6944, 51.4215, "Iran"),
        RegionalCity("مەشهەد", "مشهد", "Mashhad", 36.2981, 59.6057, "Iran"),
        RegionalCity("ئەسفەهان", "اصفهان", "Isfahan", 32.6525, 51.6746, "Iran"),
        RegionalCity("تەورێز", "تبریز", "Tabriz", 38.0800, 46.2919, "Iran"),
        RegionalCity("شیراز", "شیراز", "Shiraz", 29.6103, 52.5311, "Iran")
    )

    // Every region's cities, in the order search lists them
    val allCities = iranKurdistanCities + iraqKurdistanCities + syriaKurdistanCities + turkeyKurdistanCities + iranMajorCities
}
