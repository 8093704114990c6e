package com.garnovan.app.android;

import com.garnovan.app.android.entity.CityEntity;
import com.garnovan.app.android.entity.ResponseEntity;

/**
 * Its getType() result is passed to activity.gson.fromJson when parsing the location response, with
 * ResponseEntity<CityEntity> as the type argument.
 */
class LocationCityType extends com.google.gson.reflect.TypeToken<ResponseEntity<CityEntity>> {
    final LocationCityOnSubscribe parent;

    LocationCityType(LocationCityOnSubscribe parent) {
        this.parent = parent;
    }
}
