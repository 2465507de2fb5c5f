/*
 * Converts between JSON objects and DailyDto with Moshi, reading seven parallel per-day arrays by
 * their JSON names. fromJson streams the object key by key and hands each array to a list adapter
 * for its element type. It also records in a bit mask which defaultable keys appeared. If both
 * appeared it calls the primary constructor; otherwise it calls the defaults constructor through
 * reflection and caches it. toJson writes the same seven keys back in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DailyDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyDto>() {
    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson must
     * follow this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "weathercode",
            "temperature_2m_max", "temperature_2m_min", "precipitation_probability_max", "sunrise",
            "sunset")

    /**
     * Each element type has one adapter: string lists serve time, sunrise and sunset, and double
     * lists serve both temperature keys. The last argument only names the property in error
     * messages.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "time")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "weathercode")

    private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
            emptySet(), "temperature2mMax")

    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "precipitationProbabilityMax")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "sunrise")

    /**
     * Filled with the defaults constructor on first use. Volatile makes the stored reference
     * visible to other threads; concurrent first calls can each look it up, and either result is
     * stored.
     */
    @Volatile
    private var constructorRef: Constructor<DailyDto>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("DailyDto").append(')')
    }

    override fun fromJson(reader: JsonReader): DailyDto {
        var time: List<String>? = null
        var weathercode: List<Int>? = null
        var temperature2mMax: List<Double>? = null
        var temperature2mMin: List<Double>? = null
        var precipitationProbabilityMax: List<Int>? = null
        var sunrise: List<String>? = null
        var sunset: List<String>? = null
        // All bits start set. Reading sunrise clears bit 5 and reading sunset clears bit 6, so a
        // bit that is still set marks a parameter whose Kotlin default should apply.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values, so extra fields in the
            // input are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required array that is JSON null fails here; an absent one stays null and
                    // fails later in missingProperty.
                    time = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("time", "time", reader)
                }
                1 -> {
                    weathercode = listOfIntAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("weathercode", "weathercode", reader)
                }
                2 -> {
                    temperature2mMax = listOfDoubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("temperature2mMax", "temperature_2m_max", reader)
                }
                3 -> {
                    temperature2mMin = listOfDoubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("temperature2mMin", "temperature_2m_min", reader)
                }
                4 -> {
                    // This key's absence is not recorded in the mask, so a missing key and a JSON
                    // null both pass null.
                    precipitationProbabilityMax = nullableListOfIntAdapter.fromJson(reader)
                }
                5 -> {
                    sunrise = nullableListOfStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces the default with null.
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    sunset = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff9f has every bit set except 5 and 6, which means both sunrise and sunset were
        // read and no default is needed. Example: if only sunrise was seen, the mask is
        // 0xffffffdf. That fails this check, and the still-set bit 6 makes the constructor use
        // sunset's default.
        return if (mask0 == 0xffffff9f.toInt()) {
            @Suppress("UNCHECKED_CAST")
            DailyDto(
                time = time ?: throw Util.missingProperty("time", "time", reader),
                weathercode = weathercode ?: throw
                        Util.missingProperty("weathercode", "weathercode", reader),
                temperature2mMax = temperature2mMax ?: throw
                        Util.missingProperty("temperature2mMax", "temperature_2m_max", reader),
                temperature2mMin = temperature2mMin ?: throw
                        Util.missingProperty("temperature2mMin", "temperature_2m_min", reader),
                precipitationProbabilityMax = precipitationProbabilityMax,
                sunrise = sunrise,
                sunset = sunset
            )
        } else {
            // The synthetic constructor takes the seven values, then the mask as a primitive int,
            // then a marker argument passed as null.
            val localConstructor: Constructor<DailyDto> = this.constructorRef ?:
                DailyDto::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                time ?: throw Util.missingProperty("time", "time", reader),
                weathercode ?: throw Util.missingProperty("weathercode", "weathercode", reader),
                temperature2mMax ?: throw
                        Util.missingProperty("temperature2mMax", "temperature_2m_max", reader),
                temperature2mMin ?: throw
                        Util.missingProperty("temperature2mMin", "temperature_2m_min", reader),
                precipitationProbabilityMax,
                sunrise,
                sunset,
                /* mask0 = */ mask0,
                /* DefaultConstructorMarker = */ null
            )
        }
    }

    /**
     * Writes every key, including the nullable ones; whether a null value appears in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: DailyDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        listOfStringAdapter.toJson(writer, value.time)
        writer.name("weathercode")
        listOfIntAdapter.toJson(writer, value.weathercode)
        writer.name("temperature_2m_max")
        listOfDoubleAdapter.toJson(writer, value.temperature2mMax)
        writer.name("temperature_2m_min")
        listOfDoubleAdapter.toJson(writer, value.temperature2mMin)
        writer.name("precipitation_probability_max")
        nullableListOfIntAdapter.toJson(writer, value.precipitationProbabilityMax)
        writer.name("sunrise")
        nullableListOfStringAdapter.toJson(writer, value.sunrise)
        writer.name("sunset")
        nullableListOfStringAdapter.toJson(writer, value.sunset)
        writer.endObject()
    }
}
