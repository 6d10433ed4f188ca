package com.calverex.smart.api.service;

/**
 * The base of the app modules' services.
 */
public abstract class MicroService {
}
