/*
 * Hosts the app's Compose UI, reading user preferences and toast messages from a shared view model
 * as state. The preferences set both the layout direction and the theme around the main screen, so
 * a change to either recomposes the whole tree. Toasts are shown from an effect and then cleared
 * through the view model.
 */
package com.example

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.example.data.model.AppLanguage
import com.example.ui.theme.WeatherAppTheme
import com.example.ui.viewmodel.WeatherViewModel

class MainActivity : ComponentActivity() {
    /**
     * Obtained with viewModels(), so the same instance survives configuration changes and is
     * passed down to the composable tree.
     */
    private val viewModel: WeatherViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val preferences by viewModel.userPreferences.collectAsState()
            val toastMessage by viewModel.toastMessage.collectAsState()
            val context = LocalContext.current

            // Display toast messages globally
            LaunchedEffect(toastMessage) {
                // Copied to a local so the smart cast to non-null holds; the effect restarts
                // whenever toastMessage changes, and a null value shows nothing.
                val msg = toastMessage
                if (msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                    viewModel.clearToast()
                }
            }

            // Only ENGLISH gets left-to-right; every other language flips the layout to
            // right-to-left.
            val layoutDir = if (preferences.language == AppLanguage.ENGLISH) {
                LayoutDirection.Ltr
            } else {
                LayoutDirection.Rtl
            }

            CompositionLocalProvider(LocalLayoutDirection provides layoutDir) {
                WeatherAppTheme(
                    themeMode = preferences.themeMode,
                    colorPalette = preferences.colorPalette,
                    appFont = preferences.appFont,
                    fontSizeOption = preferences.fontSizeOption
                ) {
                    WeatherMainApp(viewModel = viewModel)
                }
            }
        }
    }
}
