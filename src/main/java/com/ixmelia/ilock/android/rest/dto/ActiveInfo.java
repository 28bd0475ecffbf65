package com.ixmelia.ilock.android.rest.dto;

import com.ixmelia.ilock.android.model.SystemEntity;

/**
 * Answer of info/active. It is the same document that discovery reads as SystemEntity.
 */
public class ActiveInfo extends SystemEntity {
}
