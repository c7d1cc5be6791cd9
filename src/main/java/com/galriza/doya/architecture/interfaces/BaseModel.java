package com.galriza.doya.architecture.interfaces;

/**
 * A model of the MVP screens: it fetches the data, usually as an Observable.
 */
public interface BaseModel {
}
