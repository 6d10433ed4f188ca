/*
 * Checks that WeatherViewModelServiceImpl builds a fresh WeatherViewModel on each createViewModel
 * call, each holding the callback it was given.
 */
package com.calverex.smart.weather;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.calverex.smart.common_card_api.weather.WeatherViewModelService;
import com.calverex.smart.common_card_api.weather.callback.IWeatherCallback;

import org.junit.Test;

public class WeatherViewModelServiceImplTest {

    @Test
    public void buildsANewViewModelBoundToTheCallbackOnEachCall() {
        WeatherViewModelService service = new WeatherViewModelServiceImpl();
        // The empty anonymous body compiles only because IWeatherCallback declares no abstract
        // methods.
        IWeatherCallback callback = new IWeatherCallback() {
        };
        WeatherViewModel first = (WeatherViewModel) service.createViewModel(callback);
        WeatherViewModel second = (WeatherViewModel) service.createViewModel(callback);
        assertSame(callback, first.getCallback());
        assertSame(callback, second.getCallback());
        assertNotSame(first, second);
    }
}
