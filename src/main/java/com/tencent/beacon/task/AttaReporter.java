package com.tencent.beacon.task;

/**
 * Reporter of the SDK's self-check records to the overseas collector; ResponseCallback logs its
 * answers.
 */
class AttaReporter {
    final String name;

    AttaReporter(String name) {
        this.name = name;
    }
}
