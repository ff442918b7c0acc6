package com.prisario.appwall.model.switcher;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * Told when the gift list of a GiftModel changes.
 */
public interface SwitchDataListener {

    void OnSwitchDataChanged(List<GiftEntity> gifts);
}
