package com.garnovan.app.android;

import com.garnovan.app.android.entity.ResponseEntity;

/**
 * Its getType() result is passed to activity.gson.fromJson when parsing the city list, with
 * ResponseEntity<String[]> as the type argument.
 */
class CityListType extends com.google.gson.reflect.TypeToken<ResponseEntity<String[]>>
{
    final CityListOnSubscribe parent;

    CityListType(CityListOnSubscribe parent)
    {
        this.parent = parent;
    }
}
