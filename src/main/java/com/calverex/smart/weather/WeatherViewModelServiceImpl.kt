/*
 * Provides the weather view-model service by extending WeatherViewModelService and building a
 * WeatherViewModel around the caller's IWeatherCallback. Before construction, createViewModel runs
 * a fixed sequence of Tz calls.
 */
package com.calverex.smart.weather

import com.ai.ct.Tz
import com.calverex.smart.common_card_api.IViewModel
import com.calverex.smart.common_card_api.weather.WeatherViewModelService
import com.calverex.smart.common_card_api.weather.callback.IWeatherCallback
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * The annotation value equals the fully qualified name of the extended WeatherViewModelService
 * class.
 */
@ThingService("com.calverex.smart.common_card_api.weather.WeatherViewModelService")
class WeatherViewModelServiceImpl : WeatherViewModelService() {
    override fun createViewModel(callback: IWeatherCallback): IViewModel {
        // These Tz calls run in the fixed order written, their results are discarded, and b always
        // receives 0.
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.b(0)
        Tz.b(0)
        Tz.a()
        Tz.a()
        Tz.a()
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.b(0)
        Tz.a()
        Tz.a()
        // Every call constructs a new WeatherViewModel, with nothing cached, and passes the
        // callback through unchanged.
        return WeatherViewModel(callback)
    }
}
