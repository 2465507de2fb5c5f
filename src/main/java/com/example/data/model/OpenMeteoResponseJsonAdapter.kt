/*
 * Reads and writes the OpenMeteoResponse JSON shape through Moshi, handing each field to a
 * delegate adapter built once in the constructor. fromJson matches keys against the options table,
 * keeps each value in a local, and builds the response only after the object closes. It fails if
 * latitude or longitude is absent or null. toJson emits the six keys in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OpenMeteoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OpenMeteoResponse>() {
  /**
   * Each name's position is the index selectName returns in fromJson, so a new key must be
   * appended here and given a matching branch there.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("latitude", "longitude", "timezone", "current_weather", "hourly",
      "daily")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "timezone")

  private val nullableCurrentWeatherDtoAdapter: JsonAdapter<CurrentWeatherDto?> =
      moshi.adapter(CurrentWeatherDto::class.java, emptySet(), "currentWeather")

  private val nullableHourlyDtoAdapter: JsonAdapter<HourlyDto?> =
      moshi.adapter(HourlyDto::class.java, emptySet(), "hourly")

  private val nullableDailyDtoAdapter: JsonAdapter<DailyDto?> =
      moshi.adapter(DailyDto::class.java, emptySet(), "daily")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("OpenMeteoResponse").append(')')
      }


  override fun fromJson(reader: JsonReader): OpenMeteoResponse {
    var latitude: Double? = null
    var longitude: Double? = null
    var timezone: String? = null
    var currentWeather: CurrentWeatherDto? = null
    var hourly: HourlyDto? = null
    var daily: DailyDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins; a name outside
      // the options table yields -1.
      when (reader.selectName(options)) {
        // An explicit JSON null for a coordinate throws here, while a missing coordinate is only
        // detected when the response is built below.
        0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        2 -> timezone = nullableStringAdapter.fromJson(reader)
        3 -> currentWeather = nullableCurrentWeatherDtoAdapter.fromJson(reader)
        4 -> hourly = nullableHourlyDtoAdapter.fromJson(reader)
        5 -> daily = nullableDailyDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional fields absent from the input stay null, so an object holding only latitude and
    // longitude still produces a valid response.
    return OpenMeteoResponse(
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        timezone = timezone,
        currentWeather = currentWeather,
        hourly = hourly,
        daily = daily
    )
  }

  override fun toJson(writer: JsonWriter, value_: OpenMeteoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether null optional fields appear in the output depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value_.timezone)
    writer.name("current_weather")
    nullableCurrentWeatherDtoAdapter.toJson(writer, value_.currentWeather)
    writer.name("hourly")
    nullableHourlyDtoAdapter.toJson(writer, value_.hourly)
    writer.name("daily")
    nullableDailyDtoAdapter.toJson(writer, value_.daily)
    writer.endObject()
  }
}
