/*
 * Renders an alerts screen with a header, a button that hands off to the view model, and a
 * scrolling list of four cards, each drawn by AlertDetailCard. AlertsScreen reads the language
 * once from the user preferences and passes it to every LanguageManager lookup, so the header, the
 * button label and the card titles follow that setting. The view model is used only inside the
 * button's click handler, and nothing on this screen reads state from it, so the set of cards is
 * fixed. AlertDetailCard is stateless and gets all of its content and its accent color as
 * parameters.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Thunderstorm
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.UserPreferences
import com.example.ui.viewmodel.WeatherViewModel
import com.example.util.LanguageManager

/**
 * The modifier parameter is applied only to the root Column. Child layouts build their own
 * Modifier, so a caller's modifier changes just the outer size and placement.
 */
@Composable
fun AlertsScreen(
    viewModel: WeatherViewModel,
    userPreferences: UserPreferences,
    modifier: Modifier = Modifier
) {
    // The language is read once per composition and reused for every lookup below. A different
    // language value therefore changes all localized labels together on the next recomposition.
    val lang = userPreferences.language

    // fillMaxSize is applied before the horizontal padding, so the 16dp inset sits inside the
    // full-size area. Every child, including the list, ends up 16dp from each side edge.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This adds a gap above the header row. Without it the icon and title would touch the top
        // of the screen.
        Spacer(Modifier.height(12.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // contentDescription is null, so accessibility services skip this icon and rely on the
            // title text next to it.
            Icon(
                imageVector = Icons.Filled.Warning,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(8.dp))
            // LanguageManager.getString maps a key plus lang to display text. Every label on this
            // screen that varies by language goes through this call.
            Text(
                text = LanguageManager.getString("weather_alerts_title", lang),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(16.dp))

        // Sends a test alert notification through the ViewModel
        Button(
            onClick = { viewModel.sendTestAlertNotification() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary
            )
        ) {
            // The button label is resolved with the same lang value as the header, so both switch
            // language together.
            Text(LanguageManager.getString("simulate_alert", lang), fontWeight = FontWeight.Bold)
        }

        Spacer(Modifier.height(20.dp))

        // Show alerts stack
        LazyColumn(
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Alert 1: Air Quality / Dust
            item {
                // The items have no key, so the lazy list identifies each one by its position in
                // this fixed order. The title puts an emoji literal in front of the localized
                // string through a string template. The description is a fixed literal passed
                // unchanged, so it does not vary with lang.
                AlertDetailCard(
                    title = "\ud83c\udf2a\ufe0f ${LanguageManager.getString("dust_warning", lang)}",
                    description = "\u06a9\u0627\u062a\u06ce\u06a9 \u0628\u0627 \u0644\u06d5 \u0646\u0627\u0648\u0686\u06d5 \u0628\u06cc\u0627\u0628\u0627\u0646\u06cc\u06cc\u06d5\u06a9\u0627\u0646\u06d5\u0648\u06d5 \u0647\u06d5\u06b5\u062f\u06d5\u06a9\u0627\u062a\u060c \u062a\u06c6\u0632 \u0648 \u062e\u06c6\u06b5 \u0628\u06d5\u0631\u0632 \u062f\u06d5\u0628\u06ce\u062a\u06d5\u0648\u06d5. \u067e\u06ce\u0634\u0646\u06cc\u0627\u0631 \u062f\u06d5\u06a9\u0631\u06ce\u062a \u0645\u0627\u0633\u06a9 \u0628\u06d5\u06a9\u0627\u0631\u0628\u0647\u06ce\u0646\u0631\u06ce\u062a. / \u0628\u0647 \u062f\u0644\u06cc\u0644 \u06af\u0631\u062f \u0648 \u063a\u0628\u0627\u0631 \u0634\u062f\u06cc\u062f \u0627\u0632 \u0645\u0627\u0633\u06a9 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u06a9\u0646\u06cc\u062f.",
                    icon = Icons.Filled.Air,
                    severityColor = Color(0xFFE65100)
                )
            }

            // Alert 2: UV Warning
            item {
                // This card is built the same way as the one above, with its own title key, icon
                // and accent color. The severityColor value is used by AlertDetailCard for both
                // the icon tint and the tile background.
                AlertDetailCard(
                    title = "\u2600\ufe0f ${LanguageManager.getString("uv_warning", lang)}",
                    description = "\u0634\u0627\u062e\u0635 \u062a\u0627\u0628\u0634\u06cc \u0628\u0627\u0644\u0627\u06cc 7 \u0645\u06cc\u200c\u0628\u0627\u0634\u062f. \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u06a9\u0644\u0627\u0647 \u0648 \u06a9\u0631\u0645 \u0636\u062f\u0622\u0641\u062a\u0627\u0628 \u0648 \u0639\u06cc\u0646\u06a9 \u0622\u0641\u062a\u0627\u0628\u06cc \u0636\u0631\u0648\u0631\u06cc \u0627\u0633\u062a. / \u062a\u06cc\u0634\u06a9\u06cc \u0632\u06c6\u0631\u06cc \u062e\u06c6\u0631: \u0686\u0627\u0648\u06cc\u0644\u06a9\u06d5\u06cc \u062f\u0698\u06d5\u062e\u06c6\u0631 \u0628\u06d5\u06a9\u0627\u0631\u0628\u0647\u06ce\u0646\u06d5.",
                    icon = Icons.Filled.WbSunny,
                    severityColor = Color(0xFFF57C00)
                )
            }

            // Alert 3: Rain/Lightning
            item {
                // Only the title key, description literal, icon and accent color differ from the
                // other cards. Layout and styling all come from AlertDetailCard.
                AlertDetailCard(
                    title = "\u26a1 ${LanguageManager.getString("rain_warning", lang)}",
                    description = "\u0627\u062d\u062a\u0645\u0627\u0644 \u0631\u0639\u062f \u0648 \u0628\u0631\u0642 \u0648 \u0631\u06af\u0628\u0627\u0631 \u0634\u062f\u06cc\u062f \u0648\u062c\u0648\u062f \u062f\u0627\u0631\u062f. \u0627\u0632 \u0627\u0633\u062a\u0642\u0631\u0627\u0631 \u062f\u0631 \u0633\u0648\u0627\u062d\u0644 \u0631\u0648\u062f\u062e\u0627\u0646\u0647\u200c\u0647\u0627 \u062e\u0648\u062f\u062f\u0627\u0631\u06cc \u06a9\u0646\u06cc\u062f. / \u0695\u06ce\u0698\u0646\u06d5\u0628\u0627\u0631\u0627\u0646\u06cc \u0628\u06d5\u0647\u06ce\u0632: \u0628\u06d5\u062f\u0648\u0648\u0631 \u0628\u0646 \u0644\u06d5 \u0686\u06c6\u0645 \u0648 \u0695\u0648\u0648\u0628\u0627\u0631\u06d5\u06a9\u0627\u0646.",
                    icon = Icons.Filled.Thunderstorm,
                    severityColor = Color(0xFFD32F2F)
                )
            }

            // Alert 4: Normal Conditions
            item {
                // This is the last item, so the list ends after four cards. spacedBy puts 14dp
                // between neighbouring cards but adds none after this one.
                AlertDetailCard(
                    title = "\u2705 ${LanguageManager.getString("normal_conditions", lang)}",
                    description = "\u0648\u06d5\u0631\u0632\u0634 \u0648 \u06af\u06d5\u0634\u062a\u06a9\u0631\u062f\u0646 \u0644\u06d5 \u0647\u06d5\u0648\u0627\u06cc \u0626\u0627\u0632\u0627\u062f\u062f\u0627 \u06af\u0648\u0646\u062c\u0627\u0648\u06d5. / \u0634\u0631\u0627\u06cc\u0637 \u062c\u0648\u06cc \u0639\u0645\u0648\u0645\u06cc \u0628\u0631\u0627\u06cc \u0641\u0639\u0627\u0644\u06cc\u062a\u200c\u0647\u0627\u06cc \u062e\u0627\u0631\u062c \u0627\u0632 \u0645\u0646\u0632\u0644 \u0645\u0646\u0627\u0633\u0628 \u0627\u0633\u062a.",
                    icon = Icons.Filled.CheckCircle,
                    severityColor = Color(0xFF388E3C)
                )
            }
        }
    }
}

/**
 * Both the icon tint and the tile background come from severityColor, so that one parameter sets
 * the whole accent of the card.
 */
@Composable
fun AlertDetailCard(
    title: String,
    description: String,
    icon: ImageVector,
    severityColor: Color
) {
    // The card fills the available width and uses the theme surface color. The 2dp elevation sets
    // it apart from the screen background.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // Alignment.Top keeps the icon tile level with the title when the description wraps onto
        // several lines. Centering would let it drift down.
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The tile is 44dp with a 24dp icon centered in it, leaving 10dp on each side. Its
            // background is severityColor at 15% alpha, so an opaque accent becomes a faint tint
            // behind the full-strength icon.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(
                        severityColor.copy(alpha = 0.15f),
                        RoundedCornerShape(12.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = severityColor
                )
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column all the width left after the 44dp tile and the 14dp
            // spacer. Long text then wraps inside the card instead of overflowing its edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(4.dp))
                // The description uses onSurfaceVariant at 13sp, under the 15sp bold title, so it
                // reads as secondary text.
                Text(
                    text = description,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
            }
        }
    }
}
