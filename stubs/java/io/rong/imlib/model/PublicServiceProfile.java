// Stand-in for the Rong Cloud IM SDK class io.rong.imlib.model.PublicServiceProfile, written for this app.
package io.rong.imlib.model;

public class PublicServiceProfile {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
