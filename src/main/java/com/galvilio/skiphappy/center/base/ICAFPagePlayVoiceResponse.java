package com.galvilio.skiphappy.center.base;

/**
 * A voice or music action for the game screen to play (702 start, 711 five to one, 723 change doll,
 * 777 music, ...), with its argument if any.
 */
public class ICAFPagePlayVoiceResponse {
    private final int nAction;
    private Object object;

    public ICAFPagePlayVoiceResponse(int nAction) {
        this.nAction = nAction;
    }

    public int getnAction() {
        return nAction;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
