/*
 * Weather loading is one of three states: Loading, Success holding WeatherData, or Error with a
 * message.
 */
package com.example.ui.viewmodel

import com.example.data.model.WeatherData

sealed class WeatherUiState {
    object Loading : WeatherUiState()
    data class Success(val data: WeatherData) : WeatherUiState()
    data class Error(val message: String) : WeatherUiState()
}
