package com.alrorio.author.authorconfig.command.view;

/**
 * Class used to generate or regenerate a single view
 */
public class SwitchStateCommandG extends SingleViewCommand {
    /**
     * Fields are still null here, and setArguments does not dispatch, so call dispatch after it.
     */
    public SwitchStateCommandG() {
        this.handler = new SwitchStateHandlerG();
        this.dispatch();
    }

}
