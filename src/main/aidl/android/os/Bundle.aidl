// 只作 aidl 的声明，类由 Android 自带
package android.os;

parcelable Bundle;
