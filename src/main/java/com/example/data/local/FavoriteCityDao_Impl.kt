package com.example.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.FavoriteCityEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FavoriteCityDao_Impl(
  __db: RoomDatabase,
) : FavoriteCityDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfFavoriteCityEntity: EntityInsertAdapter<FavoriteCityEntity> = object
      : EntityInsertAdapter<FavoriteCityEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR IGNORE INTO `favorite_cities` (`id`,`cityName`,`country`,`lat`,`lon`,`isCurrentLocation`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: FavoriteCityEntity) {
      statement.bindLong(1, entity.id.toLong())
      statement.bindText(2, entity.name)
      statement.bindText(3, entity.country)
      statement.bindDouble(4, entity.lat)
      statement.bindDouble(5, entity.lon)
      val _tmp: Int = if (entity.isCurrentLocation) 1 else 0
      statement.bindLong(6, _tmp.toLong())
      statement.bindLong(7, entity.addedTimestamp)
    }
  }

  public override fun getAllFavoriteCities(): Flow<List<FavoriteCityEntity>> {
    val _sql: String = "SELECT * FROM favorite_cities ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("favorite_cities")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "cityName")
        val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmt, "country")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfIsCurrentLocation: Int = getColumnIndexOrThrow(_stmt, "isCurrentLocation")
        val _columnIndexOfAddedTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<FavoriteCityEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FavoriteCityEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCountry: String
          _tmpCountry = _stmt.getText(_columnIndexOfCountry)
          val _tmpLat: Double
          _tmpLat = _stmt.getDouble(_columnIndexOfLat)
          val _tmpLon: Double
          _tmpLon = _stmt.getDouble(_columnIndexOfLon)
          val _tmpIsCurrentLocation: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsCurrentLocation).toInt()
          _tmpIsCurrentLocation = _tmp != 0
          val _tmpAddedTimestamp: Long
          _tmpAddedTimestamp = _stmt.getLong(_columnIndexOfAddedTimestamp)
          _item = FavoriteCityEntity(_tmpId,_tmpName,_tmpCountry,_tmpLat,_tmpLon,_tmpIsCurrentLocation,_tmpAddedTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertFavoriteCity(city: FavoriteCityEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfFavoriteCityEntity.insertAndReturnId(_connection, city)
    _result
  }

  public override suspend fun deleteCityByName(cityName: String) {
    val _sql: String = "DELETE FROM favorite_cities WHERE cityName = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cityName)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteCityById(id: Int) {
    val _sql: String = "DELETE FROM favorite_cities WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun isFavorite(cityName: String): Flow<Boolean> {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM favorite_cities WHERE cityName = ?)"
    return createFlow(__db, false, arrayOf("favorite_cities")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, cityName)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
