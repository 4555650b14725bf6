/*
 * Holds a user's profile as a Parcelable value with empty-string and zero defaults. Parceling goes
 * through the companion Parceler, where write emits the fields in a fixed sequence and create
 * reads that sequence back. create then rebuilds the object through the constructor, so the two
 * methods must agree on field order and type.
 */
@file:Suppress("DEPRECATED_PARCELER") // the parcelize plugin still honours the old kotlinx.android.parcel.Parceler companion
package com.callevex.videoc.router.login

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parceler
import kotlinx.android.parcel.Parcelize

/**
 * 用户的基本信息
 */
@Parcelize
data class LoginUserBean(
    val bid: String = "",
    val email: String = "",
    var mobile: String = "" //手机号
    , var areaCode: String = ""
    , var nickname: String = "" //昵称
    , val gender: Int = 0 //性别
    , val image: String = "" //头像
    , val bio: String = ""
    , val birthday: Long = 0
    , val contact: String = ""
    , val thirdId: String = ""
    , val createTime: String = ""
    , val lastTime: Long = 0
    , val lastPay: Int = 0
    , val device: String = ""
    , val status: Int = 0 //用户的状态信息
    , val os: Int = 0
    , val isSetPassword: Int = 0 //账号是否设置过密码：1
) : Parcelable {
    /**
     * 默认false, 未返回时认为未设置
     */
    fun isSetPsw(): Boolean {
        // Only exactly 1 counts as set; the default 0, or any other value such as 2, gives false.
        return isSetPassword == 1
    }

    // 序列化顺序与构造参数顺序不同，需自定义读写
    companion object : Parceler<LoginUserBean> {
        /**
         * The sequence here is the parcel format, so create must read the same types in the same
         * order. A new field must be added at matching positions in both methods, or every later
         * field is misread.
         */
        override fun LoginUserBean.write(parcel: Parcel, flags: Int) {
            parcel.writeString(bid)
            parcel.writeString(email)
            parcel.writeString(mobile)
            parcel.writeString(areaCode)
            parcel.writeString(nickname)
            parcel.writeInt(gender)
            parcel.writeString(image)
            parcel.writeString(bio)
            parcel.writeLong(birthday)
            parcel.writeString(contact)
            parcel.writeString(thirdId)
            parcel.writeString(createTime)
            parcel.writeLong(lastTime)
            // os comes before device, and isSetPassword before lastPay and status, unlike the
            // constructor order.
            parcel.writeInt(os)
            parcel.writeString(device)
            parcel.writeInt(isSetPassword)
            parcel.writeInt(lastPay)
            parcel.writeInt(status)
        }

        override fun create(parcel: Parcel): LoginUserBean {
            // orEmpty turns a null string from the parcel into an empty string, matching the
            // non-null defaults.
            val bid = parcel.readString().orEmpty()
            val email = parcel.readString().orEmpty()
            val mobile = parcel.readString().orEmpty()
            val areaCode = parcel.readString().orEmpty()
            val nickname = parcel.readString().orEmpty()
            val gender = parcel.readInt()
            val image = parcel.readString().orEmpty()
            val bio = parcel.readString().orEmpty()
            val birthday = parcel.readLong()
            val contact = parcel.readString().orEmpty()
            val thirdId = parcel.readString().orEmpty()
            val createTime = parcel.readString().orEmpty()
            val lastTime = parcel.readLong()
            val os = parcel.readInt()
            val device = parcel.readString().orEmpty()
            val isSetPassword = parcel.readInt()
            val lastPay = parcel.readInt()
            val status = parcel.readInt()
            // Arguments are positional in constructor order, not read order. Swapping two Int
            // values such as os and status would still compile but mix the fields up.
            return LoginUserBean(
                bid, email, mobile, areaCode, nickname, gender, image, bio, birthday,
                contact, thirdId, createTime, lastTime, lastPay, device, status, os, isSetPassword
            )
        }
    }

}
