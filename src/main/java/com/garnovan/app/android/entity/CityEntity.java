/*
 * Plain data holder with a single public city string field.
 */
package com.garnovan.app.android.entity;

public class CityEntity{
    public String city;
}
