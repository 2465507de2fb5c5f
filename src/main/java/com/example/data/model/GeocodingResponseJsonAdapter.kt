/*
 * Reads and writes a GeocodingResponse object with Moshi and hands its single results key to a
 * list adapter that Moshi builds for List of GeocodeLocation. Each element therefore goes through
 * whatever adapter Moshi holds for GeocodeLocation. Any other key is skipped, and a missing or
 * null results key yields a response whose results is null.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GeocodingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeocodingResponse>() {
  /**
   * The capacity of 39 is the exact length: 21 prefix characters, 17 for the type name and one
   * parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GeocodingResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("results")

  private val nullableListOfGeocodeLocationAdapter: JsonAdapter<List<GeocodeLocation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      GeocodeLocation::class.java), emptySet(), "results")

  public override fun fromJson(reader: JsonReader): GeocodingResponse {
    var results: List<GeocodeLocation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> results = nullableListOfGeocodeLocationAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GeocodingResponse(
        results = results,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GeocodingResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("results")
    nullableListOfGeocodeLocationAdapter.toJson(writer, value_.results)
    writer.endObject()
  }
}
