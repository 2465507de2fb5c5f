/*
 * Converts a GeocodeLocation to and from a JSON object with Moshi, using one adapter per value
 * type taken from the Moshi instance at construction. Reading matches each key against a fixed
 * option list by index and fills local variables in whatever order the keys arrive. Only after the
 * object closes does it check that name, latitude and longitude were seen. Writing emits all six
 * keys in a fixed order and maps adminRegion back to the JSON key admin1.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeocodeLocationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeocodeLocation>() {
  /**
   * The capacity of 37 is the exact length of the result: 21 characters of prefix, 15 for the type
   * name and one closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GeocodeLocation").append(')')
    }

  /**
   * selectName returns indices in this order, so any insertion or reordering here must be matched
   * by the numbered branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "latitude",
      "longitude", "country", "admin1")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "country")

  public override fun fromJson(reader: JsonReader): GeocodeLocation {
    var id: Long? = null
    var name: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var country: String? = null
    var adminRegion: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1, and both its name and its value are skipped; a key that appears
      // twice keeps the later value.
      when (reader.selectName(this.options)) {
        0 -> id = nullableLongAdapter.fromJson(reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        3 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        4 -> country = nullableStringAdapter.fromJson(reader)
        5 -> adminRegion = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here with its property and JSON names, while id,
    // country and adminRegion simply stay null.
    return GeocodeLocation(
        id = id,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        country = country,
        adminRegion = adminRegion,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GeocodeLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("admin1")
    nullableStringAdapter.toJson(writer, value_.adminRegion)
    writer.endObject()
  }
}
