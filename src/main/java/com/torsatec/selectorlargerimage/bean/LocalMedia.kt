/*
 * Holds one media url and writes it into a Parcel, so image lists can be passed through Intents or
 * Bundles.
 */
package com.torsatec.selectorlargerimage.bean

import android.os.Parcel
import android.os.Parcelable

class LocalMedia() : Parcelable {
    var url: String? = ""
    constructor(parcel: Parcel) : this() {
        // Reads back the single string that writeToParcel wrote; a null from readString is
        // accepted because url is nullable.
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocalMedia> {
        override fun createFromParcel(parcel: Parcel): LocalMedia {
            return LocalMedia(parcel)
        }

        override fun newArray(size: Int): Array<LocalMedia?> {
            return arrayOfNulls(size)
        }
    }

}
