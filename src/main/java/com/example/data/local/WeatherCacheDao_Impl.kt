package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.WeatherCacheEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class WeatherCacheDao_Impl(
  __db: RoomDatabase,
) : WeatherCacheDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfWeatherCacheEntity: EntityInsertAdapter<WeatherCacheEntity> = object
      : EntityInsertAdapter<WeatherCacheEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `weather_cache` (`cityKey`,`cityName`,`jsonContent`,`timestamp`) VALUES (?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: WeatherCacheEntity) {
      statement.bindText(1, entity.cityKey)
      statement.bindText(2, entity.cityName)
      statement.bindText(3, entity.jsonContent)
      statement.bindLong(4, entity.timestamp)
    }
  }

  public override suspend fun saveWeatherCache(cache: WeatherCacheEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWeatherCacheEntity.insert(_connection, cache)
  }

  public override suspend fun getWeatherCache(key: String): WeatherCacheEntity? {
    val _sql: String = "SELECT * FROM weather_cache WHERE cityKey = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfCityKey: Int = getColumnIndexOrThrow(_stmt, "cityKey")
        val _columnIndexOfCityName: Int = getColumnIndexOrThrow(_stmt, "cityName")
        val _columnIndexOfJsonContent: Int = getColumnIndexOrThrow(_stmt, "jsonContent")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: WeatherCacheEntity?
        if (_stmt.step()) {
          val _tmpCityKey: String
          _tmpCityKey = _stmt.getText(_columnIndexOfCityKey)
          val _tmpCityName: String
          _tmpCityName = _stmt.getText(_columnIndexOfCityName)
          val _tmpJsonContent: String
          _tmpJsonContent = _stmt.getText(_columnIndexOfJsonContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result = WeatherCacheEntity(_tmpCityKey,_tmpCityName,_tmpJsonContent,_tmpTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearAllCache() {
    val _sql: String = "DELETE FROM weather_cache"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
