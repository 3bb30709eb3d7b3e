/*
 * Timer thread for voice recording. It resets the owner's voiceSeconds to 0, then adds one each
 * second while owner.speaking is true, and reports every value through sendVoiceDuration.
 */
package com.beldavio.wxjj.actionview;

final class RecordTimerThread extends Thread {

    final ChatActionView owner;

    RecordTimerThread(ChatActionView ownerv) {
        super();
        owner = ownerv;
    }

    public void run() {
        owner.voiceSeconds = 0;
        owner.sendVoiceDuration(owner.voiceSeconds);
        while (owner.speaking) {
            try {
                // The limit is checked before the sleep. After 60 the next pass reports 61, then
                // the following pass sets the count back to 60 and calls stopRecordSignal.
                if (owner.voiceSeconds > 60) {
                    owner.voiceSeconds = 60;
                    owner.stopRecordSignal();
                }
                Thread.sleep(1000);
                if (!owner.speaking) {
                    continue;
                }
                owner.voiceSeconds++;
                owner.sendVoiceDuration(owner.voiceSeconds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
