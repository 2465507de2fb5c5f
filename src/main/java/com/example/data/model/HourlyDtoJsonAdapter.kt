/*
 * Converts HourlyDto to and from a JSON object with Moshi. Reading walks the keys in any order,
 * matches each against the option list by index and fills one local per property. The time and
 * temperature_2m keys reject a JSON null at once, and their absence is checked only after the
 * object closes. The three integer lists share one nullable adapter, so absent or null values
 * become null. Writing emits all five keys in the same order as the option list.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HourlyDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HourlyDto>() {
  /**
   * The capacity of 31 equals 21 prefix characters, 9 for the type name and one parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("HourlyDto").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("time", "temperature_2m",
      "relative_humidity_2m", "precipitation_probability", "weathercode")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "time")

  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "temperature2m")

  /**
   * This one adapter serves relative_humidity_2m, precipitation_probability and weathercode.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "relativeHumidity2m")

  public override fun fromJson(reader: JsonReader): HourlyDto {
    var time: List<String>? = null
    var temperature2m: List<Double>? = null
    var relativeHumidity2m: List<Int>? = null
    var precipitationProbability: List<Int>? = null
    var weathercode: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key precipitation_probability returns 3 and fills
      // precipitationProbability, while an unknown key returns -1 and is skipped along with its
      // value.
      when (reader.selectName(this.options)) {
        0 -> time = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        1 -> temperature2m = listOfDoubleAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("temperature2m", "temperature_2m", reader)
        2 -> relativeHumidity2m = nullableListOfIntAdapter.fromJson(reader)
        3 -> precipitationProbability = nullableListOfIntAdapter.fromJson(reader)
        4 -> weathercode = nullableListOfIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input such as {"time":["00:00"],"temperature_2m":[1.5]} yields an HourlyDto whose three
    // integer lists are null; if temperature_2m were dropped, this would throw, naming
    // temperature2m and temperature_2m.
    return HourlyDto(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        temperature2m = temperature2m ?: throw Util.missingProperty("temperature2m",
            "temperature_2m", reader),
        relativeHumidity2m = relativeHumidity2m,
        precipitationProbability = precipitationProbability,
        weathercode = weathercode,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HourlyDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    listOfStringAdapter.toJson(writer, value_.time)
    writer.name("temperature_2m")
    listOfDoubleAdapter.toJson(writer, value_.temperature2m)
    writer.name("relative_humidity_2m")
    nullableListOfIntAdapter.toJson(writer, value_.relativeHumidity2m)
    writer.name("precipitation_probability")
    nullableListOfIntAdapter.toJson(writer, value_.precipitationProbability)
    writer.name("weathercode")
    nullableListOfIntAdapter.toJson(writer, value_.weathercode)
    writer.endObject()
  }
}
