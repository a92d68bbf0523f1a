package com.alrorio.author.authorconfig.command.view;

/**
 * Class used to generate or regenerate a single view
 */
public class SwitchStateCommandE extends SingleViewCommand {
    /**
     * Fields are still null here, and setArguments does not dispatch, so call dispatch after it.
     */
    public SwitchStateCommandE() {
        this.handler = new SwitchStateHandlerE();
        this.dispatch();
    }

}
