// Stand-in for Answers' LoginEvent (Fabric).
package com.crashlytics.android.answers;

public class LoginEvent {
}
