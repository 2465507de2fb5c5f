/*
 * Three Compose cards render forecast data: an hourly temperature curve drawn on a Canvas, a
 * scrolling row of hourly precipitation-probability bars, and one min-to-max range bar per day.
 * Each function first reads theme colors in composable scope, then builds a rounded, translucent
 * Column with a title and a chart body. Text goes through LanguageManager with the passed
 * language, and tempUnit only affects formatting. The geometry always uses the raw numbers, scaled
 * against the lowest and highest values of that chart's own list; the charts share no state.
 */
package com.example.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.AppLanguage
import com.example.data.model.DailyForecastItem
import com.example.data.model.HourlyForecastItem
import com.example.data.model.TempUnit
import com.example.util.LanguageManager

/**
 * Plots each hourly temperature as a point spaced evenly from the left edge to the right edge,
 * joins the points with smoothed cubic segments over a fading fill, and marks selected points.
 */
@Composable
fun TemperatureTrendChart(
    hourlyItems: List<HourlyForecastItem>,
    tempUnit: TempUnit,
    language: AppLanguage = AppLanguage.ENGLISH,
    modifier: Modifier = Modifier
) {
    // An empty list composes nothing at all; returning here also keeps temps.min() and temps.max()
    // in the header from throwing on an empty list.
    if (hourlyItems.isEmpty()) return
    
    // Extract temperatures
    val temps = hourlyItems.map { it.temp }
    // Pads the plotted range by 2 degrees on each side so the extreme points sit inside the band,
    // e.g. temps 18..24 give minTemp 16, maxTemp 26, spread 10; effectiveSpread keeps the division
    // in yFor from being by zero.
    val minTemp = (temps.minOrNull() ?: 10.0) - 2.0
    val maxTemp = (temps.maxOrNull() ?: 30.0) + 2.0
    val tempSpread = maxTemp - minTemp
    val effectiveSpread = if (tempSpread == 0.0) 1.0 else tempSpread
    
    // Colors are read here because MaterialTheme.colorScheme is composable and cannot be read
    // inside the Canvas draw lambda.
    val primaryColor = MaterialTheme.colorScheme.primary
    val tertiaryColor = MaterialTheme.colorScheme.tertiary
    val textColor = MaterialTheme.colorScheme.onSurface
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f), RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "📈 ${LanguageManager.getString("temp_trend_title", language)}",
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Shows the real, unpadded extremes, not the padded chart bounds.
            Text(
                text = "${LanguageManager.formatTemp(temps.min(), tempUnit, language)} ~ ${LanguageManager.formatTemp(temps.max(), tempUnit, language)}",
                color = primaryColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // Draw the Custom Temperature Curve Chart
        Canvas(modifier = Modifier
            .fillMaxWidth()
            .height(130.dp)
        ) {
            val width = size.width
            val height = size.height
            // With n points the first sits at x 0 and the last at the full width, e.g. 5 items on
            // 400px give 100px steps; a single item would divide by zero, so the divisor is
            // clamped to 1 and the lone point sits at x 0.
            val spacingX = width / (hourlyItems.size - 1).coerceAtLeast(1)
            
            val path = Path()
            val fillPath = Path()
            
            // Scale mapping function
            fun xFor(i: Int): Float = i * spacingX
            // Canvas y grows downward, so fraction 0 (minTemp) maps to 15dp above the bottom and
            // fraction 1 (maxTemp) to 15dp below the top; with the 16..26 example, 18 gives
            // fraction 0.2.
            fun yFor(temp: Double): Float {
                val fraction = ((temp - minTemp) / effectiveSpread).toFloat()
                return height - (fraction * (height - 30.dp.toPx())) - 15.dp.toPx()
            }
            
            val points = hourlyItems.mapIndexed { index, item ->
                Offset(xFor(index), yFor(item.temp))
            }
            
            if (points.isNotEmpty()) {
                // Start Path
                path.moveTo(points.first().x, points.first().y)
                // The fill outline starts on the bottom edge under the first point, rises to it,
                // follows the same curve, then drops back to the bottom under the last point so
                // that closing it encloses the area beneath the curve.
                fillPath.moveTo(points.first().x, height)
                fillPath.lineTo(points.first().x, points.first().y)
                
                // Interpolate curves for beautiful smoothing
                for (i in 0 until points.size - 1) {
                    val current = points[i]
                    val next = points[i + 1]
                    
                    // Control points for cubic beauty
                    val ctrl1 = Offset((current.x + next.x) / 2f, current.y)
                    val ctrl2 = Offset((current.x + next.x) / 2f, next.y)
                    
                    path.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, next.x, next.y)
                    // The same segments go into both paths so the top edge of the fill matches the
                    // stroked line exactly.
                    fillPath.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, next.x, next.y)
                }
                
                fillPath.lineTo(points.last().x, height)
                fillPath.close()
                
                // 1. Draw gradient fill below curve
                drawPath(
                    path = fillPath,
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            primaryColor.copy(alpha = 0.35f),
                            primaryColor.copy(alpha = 0.02f)
                        )
                    )
                )
                
                // 2. Draw the curve line on top of the fill
                drawPath(
                    path = path,
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xFF81D4FA), // Light blue
                            Color(0xFFFFB74D), // Warm orange
                            Color(0xFF81D4FA)
                        )
                    ),
                    style = Stroke(width = 3.5.dp.toPx())
                )
                
                // Draw markers for key temperature nodes!
                points.forEachIndexed { index, point ->
                    if (index == 0) {
                        drawCircle(
                            color = Color(0xFFFF9800),
                            radius = 6.dp.toPx(),
                            center = point
                        )
                        drawCircle(
                            color = Color.White,
                            radius = 3.dp.toPx(),
                            center = point
                        )
                    } else if (index % 2 == 0) {
                        drawCircle(
                            color = primaryColor,
                            radius = 3.5.dp.toPx(),
                            center = point
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows one fixed-width column per hour in a horizontally scrolling row: a percent label, an 80dp
 * track with a fill bar, and the time label. The header shows the largest probability.
 */
@Composable
fun PrecipitationBarChart(
    hourlyItems: List<HourlyForecastItem>,
    language: AppLanguage = AppLanguage.ENGLISH,
    modifier: Modifier = Modifier
) {
    val textColor = MaterialTheme.colorScheme.onSurface
    val subTextColor = MaterialTheme.colorScheme.onSurfaceVariant
    val trackColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
    val primaryColor = MaterialTheme.colorScheme.primary
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.9f), RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "🌧️ ${LanguageManager.getString("precipitation_title", language)}",
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // An empty list shows 0 here and an empty row below. This value is not clamped, unlike
            // the per-bar values.
            val maxPop = hourlyItems.maxOfOrNull { it.popPercent } ?: 0
            Text(
                text = "Max: ${LanguageManager.formatPercent(maxPop, language)}",
                color = primaryColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        
        Spacer(modifier = Modifier.height(14.dp))
        
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(hourlyItems.size) { index ->
                val item = hourlyItems[index]
                // Probabilities are clamped to 0..100, and nonzero ones fill at least 10% so they
                // stay visible, while zero gets a 5% stub, e.g. pop 3 gives 0.1, pop 60 gives 0.6
                // and pop 0 gives 0.05.
                val pop = item.popPercent.coerceIn(0, 100)
                val fraction = if (pop > 0) (pop.toFloat() / 100f).coerceIn(0.1f, 1f) else 0.05f
                
                Column(
                    modifier = Modifier.width(38.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = LanguageManager.formatPercent(pop, language),
                        color = if (pop > 0) primaryColor else subTextColor.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                        fontWeight = if (pop > 0) FontWeight.Bold else FontWeight.Normal
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    
                    // BottomCenter alignment makes the inner bar grow upward from the bottom of
                    // the track.
                    Box(
                        modifier = Modifier
                            .width(14.dp)
                            .height(80.dp)
                            .background(trackColor, RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        // Above 40% a deeper blue gradient is used and from 1 to 40% a lighter
                        // one; zero gets a flat stub in the track's own color, so it reads as
                        // empty.
                        val barColor = if (pop > 40) {
                            Brush.verticalGradient(listOf(Color(0xFF29B6F6), Color(0xFF0288D1)))
                        } else if (pop > 0) {
                            Brush.verticalGradient(listOf(Color(0xFF81D4FA), Color(0xFF29B6F6)))
                        } else {
                            Brush.verticalGradient(listOf(trackColor.copy(alpha = 0.8f), trackColor.copy(alpha = 0.8f)))
                        }
                        
                        // fillMaxHeight takes the fraction of the 80dp track, e.g. 0.6 gives a
                        // 48dp bar.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(fraction)
                                .background(barColor, RoundedCornerShape(8.dp))
                        )
                    }
                    
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = item.timeLabel,
                        color = subTextColor,
                        fontSize = 10.sp,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Draws one row per day with the localized day name, the minimum, a range bar and the maximum.
 * Every bar is placed against the week's lowest minimum and highest maximum, so the rows can be
 * compared. An empty list shows only the title.
 */
@Composable
fun WeeklyRangeChart(
    dailyItems: List<DailyForecastItem>,
    tempUnit: TempUnit,
    language: AppLanguage = AppLanguage.ENGLISH,
    modifier: Modifier = Modifier
) {
    val textColor = MaterialTheme.colorScheme.onSurface
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.secondary
    
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f), RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "📅 ${LanguageManager.getString("weekly_trend_title", language)}",
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // Draw weekly boundaries
        val minTemp = dailyItems.minOfOrNull { it.minTemp } ?: 10.0
        val maxTemp = dailyItems.maxOfOrNull { it.maxTemp } ?: 35.0
        val totalSpread = (maxTemp - minTemp).coerceAtLeast(1.0)
        
        dailyItems.forEach { entry ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // 1. Weekday label
                Text(
                    text = LanguageManager.getLocalizedDayName(entry.dayName, entry.dateStr, language),
                    modifier = Modifier.width(110.dp),
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )
                
                // 2. Min Temperature
                Text(
                    text = LanguageManager.formatTemp(entry.minTemp, tempUnit, language),
                    modifier = Modifier.width(44.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 12.sp
                )
                
                // 3. The range slider bar
                BoxWithConstraints(
                    modifier = Modifier
                        .weight(1f)
                        .height(8.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(4.dp)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Fractions place the day inside the week's span, e.g. a week of 10..30
                    // (spread 20) and a day of 15..25 give start 0.25, end 0.75 and width 0.5.
                    val startFraction = ((entry.minTemp - minTemp) / totalSpread).toFloat().coerceIn(0f, 1f)
                    val endFraction = ((entry.maxTemp - minTemp) / totalSpread).toFloat().coerceIn(0f, 1f)
                    // The 5% floor leaves a visible sliver when a day's min equals its max.
                    val widthFraction = (endFraction - startFraction).coerceAtLeast(0.05f)
                    
                    Box(
                        modifier = Modifier
                            .offset(x = maxWidth * startFraction.coerceAtMost(1f - widthFraction))
                            .fillMaxWidth(widthFraction)
                            .height(8.dp)
                            .background(
                                Brush.horizontalGradient(
                                    listOf(secondaryColor, primaryColor)
                                ),
                                RoundedCornerShape(4.dp)
                            )
                    )
                }
                
                Spacer(modifier = Modifier.width(8.dp))
                
                // 4. Max Temperature
                Text(
                    text = LanguageManager.formatTemp(entry.maxTemp, tempUnit, language),
                    modifier = Modifier.width(44.dp),
                    color = textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
