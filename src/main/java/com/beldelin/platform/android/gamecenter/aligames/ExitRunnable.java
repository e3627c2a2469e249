/*
 * Runs on the UI thread after the SDK's exit event: notifies the stub's exit callback first, then
 * terminates the process.
 */
package com.beldelin.platform.android.gamecenter.aligames;

final class ExitRunnable implements Runnable {
	final AligamesEventReceiver receiver;

	ExitRunnable(AligamesEventReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		this.receiver.stub.exitCallback.onComplete();
		System.exit(0);
	}
}
