/*
 * Runs one soft-keyboard update on UnityPlayer: either an accessor call or sending the text to
 * native code, then an optional close report.
 */
package com.unity3d.player;

final class SoftInputUpdate extends UnityPlayer.c
{
	final UnityPlayer player;
	final boolean flag;
	final String inputString;
	final int state;

	SoftInputUpdate(UnityPlayer player, boolean flag, String inputString, int state) {
		player.super((byte) 0);
		this.player = player;
		this.flag = flag;
		this.inputString = inputString;
		this.state = state;
	}
	
    @Override
    public final void a()
    {
        // A set flag skips the string; null text sends nothing.
        if (this.flag)
            UnityPlayer.access$27800(this.player);
        else if (this.inputString != null)
            this.player.nativeSetInputString(this.inputString);
        // State 1 reports closing after either branch.
        if (this.state == 1)
            this.player.nativeSoftInputClosed();
    }
}
