/*
 * Runnable that sets the shared controller's enabled field to true on whichever thread runs it; it
 * keeps no other state.
 */
package app.controlcenter.listeners;

import controlcenter.assistivetouch.ioslauncher.backbutton.service_cantroler.controlcenterServiceController;

/** Sets the controller's enable flag to true. */
public class EnableFlagRunnable implements Runnable {

    private final controlcenterServiceController controller;

    public EnableFlagRunnable(controlcenterServiceController service) {
        this.controller = service;
    }

    @Override
    public void run() {
        controller.enabled = true;
    }
}
