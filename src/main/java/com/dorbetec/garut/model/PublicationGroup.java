package com.dorbetec.garut.model;

/**
 * One publication group of the deprecated PublicationSubGroupResponse. No caller reads its fields.
 */
public class PublicationGroup {
}
