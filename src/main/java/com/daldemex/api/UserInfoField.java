/*
 * Profile fields for editUserInfo, which sends nothing for PHOTO.
 */
package com.daldemex.api;

public enum UserInfoField{
    PHOTO,NICKNAME,GENDER,BIRTHDAY,BLOODTYPE
}
