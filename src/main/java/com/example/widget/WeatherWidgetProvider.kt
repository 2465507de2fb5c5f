/*
 * Home-screen weather widget whose content lives in its own SharedPreferences file rather than
 * being fetched. saveWeatherData stores the four given strings plus an HH:mm stamp and at once
 * redraws every placed instance, while the system's onUpdate redraws from the same stored values.
 * Any value never saved shows as "--", and tapping anywhere on the widget opens MainActivity.
 */
package com.example.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.example.MainActivity
import com.example.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WeatherWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidgets(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        private const val PREFS = "weather_widget_prefs"

        fun saveWeatherData(context: Context, city: String, temp: String, condition: String, stats: String) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("city", city)
                .putString("temp", temp)
                .putString("condition", condition)
                .putString("stats", stats)
                .putString("updated", SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
                .apply()
            val manager = AppWidgetManager.getInstance(context)
            // apply() updates the in-memory preferences immediately, so the redraw right after
            // already reads the new values while the disk write finishes in the background.
            updateWidgets(context, manager, manager.getAppWidgetIds(ComponentName(context, WeatherWidgetProvider::class.java)))
        }

        private fun updateWidgets(context: Context, manager: AppWidgetManager, ids: IntArray) {
            val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val openApp = PendingIntent.getActivity(
                context, 0, Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // Pairs each layout text view with its preference key, so a new widget field needs an
            // entry here and a matching putString in saveWeatherData.
            val texts = mapOf(
                R.id.widget_city_name to "city", R.id.widget_temp to "temp", R.id.widget_condition to "condition",
                R.id.widget_details to "stats", R.id.widget_updated to "updated"
            )
            for (id in ids) {
                val views = RemoteViews(context.packageName, R.layout.widget_weather)
                texts.forEach { (viewId, key) -> views.setTextViewText(viewId, prefs.getString(key, "--")) }
                views.setOnClickPendingIntent(R.id.widget_container, openApp)
                manager.updateAppWidget(id, views)
            }
        }
    }
}
