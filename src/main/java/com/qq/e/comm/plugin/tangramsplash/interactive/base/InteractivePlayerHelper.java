/*
 * Gives native code two triggers on a BaseInteractiveTask: showing the easter egg, which reports
 * whether a task exists, and finishing it with an "all" type payload.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.base;

public class InteractivePlayerHelper {
    private BaseInteractiveTask player;

    public InteractivePlayerHelper(BaseInteractiveTask p) {
        player = p;
    }

    public boolean triggerEndingCard() {
        if (player == null) {
            return false;
        }

        player.showEasterEgg();
        return true;
    }

    public void sendAllAction(){
        if( player != null ) {
            player.finish("{\"type\": \"all\"}");
        }
    }
}
