/*
 * Converts CurrentWeatherDto to and from JSON with Moshi. Reading walks one object, maps each key
 * to an index through the options table, and decodes the value with one of three delegate adapters
 * taken from the Moshi instance at construction. Keys may come in any order, and unknown keys are
 * skipped. An explicit null or an absent key throws, and the DTO is built only after the object
 * closes. Writing emits all six fields in a fixed order.
 */
package com.example.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrentWeatherDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentWeatherDto>() {
    /**
     * The order of these names sets the indices that selectName returns, and the cases 0 to 5 in
     * fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("temperature",
            "windspeed", "winddirection", "weathercode", "is_day", "time")

    /**
     * This one adapter is shared by temperature, windspeed and winddirection.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "temperature")

    /**
     * This adapter is shared by weathercode and is_day.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "weathercode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "time")

    /**
     * The 39 is only the builder's starting capacity. The result is always
     * GeneratedJsonAdapter(CurrentWeatherDto).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CurrentWeatherDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CurrentWeatherDto {
        // Each local stays null until its key is read. If a key appears twice, the later value
        // overwrites the earlier one.
        var temperature: Double? = null
        var windspeed: Double? = null
        var winddirection: Double? = null
        var weathercode: Int? = null
        var is_day: Int? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the matching option's index or -1. For example, the key "is_day"
            // gives 4.
            when (reader.selectName(this.options)) {
                // A key that is present with a JSON null value fails here with unexpectedNull,
                // which is a different error from a missing key.
                0 -> temperature = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("temperature", "temperature",
                        reader)
                1 -> windspeed = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("windspeed", "windspeed",
                        reader)
                2 -> winddirection = this.doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("winddirection",
                        "winddirection", reader)
                3 -> weathercode = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weathercode", "weathercode",
                        reader)
                4 -> is_day = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_day", "is_day", reader)
                5 -> time = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must also be consumed so that the next hasNext call lands on the
                    // following key.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before construction, so a malformed end fails before any DTO is
        // returned.
        reader.endObject()
        // Any key that never appeared leaves its local null, and the missingProperty error names
        // that field.
        return CurrentWeatherDto(
            temperature = temperature ?: throw Util.missingProperty("temperature", "temperature", reader),
            windspeed = windspeed ?: throw Util.missingProperty("windspeed", "windspeed", reader),
            winddirection = winddirection ?: throw Util.missingProperty("winddirection", "winddirection", reader),
            weathercode = weathercode ?: throw Util.missingProperty("weathercode", "weathercode", reader),
            is_day = is_day ?: throw Util.missingProperty("is_day", "is_day", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrentWeatherDto?) {
        // A null value is rejected instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("temperature")
        this.doubleAdapter.toJson(writer, value_.temperature)
        writer.name("windspeed")
        this.doubleAdapter.toJson(writer, value_.windspeed)
        writer.name("winddirection")
        this.doubleAdapter.toJson(writer, value_.winddirection)
        writer.name("weathercode")
        this.intAdapter.toJson(writer, value_.weathercode)
        writer.name("is_day")
        this.intAdapter.toJson(writer, value_.is_day)
        writer.name("time")
        this.stringAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
