package com.calverex.smart.common_card_api.weather

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.common_card_api.IViewModel
import com.calverex.smart.common_card_api.weather.callback.IWeatherCallback

/**
 * Abstract MicroService whose implementations build a weather card view model reporting through
 * the given callback.
 */
abstract class WeatherViewModelService : MicroService() {
    abstract fun createViewModel(callback: IWeatherCallback): IViewModel
}
