package com.calverex.smart.weather

import com.calverex.smart.common_card_api.IViewModel
import com.calverex.smart.common_card_api.weather.callback.IWeatherCallback

/**
 * The weather card's view model, bound to the callback it reports through.
 */
class WeatherViewModel(val callback: IWeatherCallback) : IViewModel
