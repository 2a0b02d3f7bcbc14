package com.privetix.medialibrary.entity;

/**
 * One activity (task) a user can join when publishing, from api/publish/getTaskList. The list is
 * paged by the id of its last entry.
 */
public class PublishActivityEntity {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
