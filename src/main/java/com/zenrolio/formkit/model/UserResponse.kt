package com.zenrolio.formkit.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Parcelable lets this response travel in a Bundle or Intent extra.
 */
data class UserResponse(
    val code: Int,
    val context: String?,
    val data: SignInResponseData,
    val success: Boolean
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        // data is not Parcelable: it travels as its JSON text.
        Gson().fromJson(parcel.readString(), SignInResponseData::class.java),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Writes code, context, data and success in that order, and the Parcel constructor reads them
     * back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(context)
        parcel.writeString(Gson().toJson(data))
        // The Boolean is stored as one byte, 1 or 0. Any nonzero byte reads back as true.
        parcel.writeByte(if (success) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserResponse> {
        override fun createFromParcel(parcel: Parcel): UserResponse {
            return UserResponse(parcel)
        }

        override fun newArray(size: Int): Array<UserResponse?> {
            return arrayOfNulls(size)
        }
    }

}
