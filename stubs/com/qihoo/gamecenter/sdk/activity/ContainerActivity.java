// Stand-in for the 360 game SDK (qihoo channel): the activity hosting the SDK's pages (the stand-in answers without showing them).
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
