package com.torrilia.brusselsairportguide.utils;

/**
 * Takes no action when the removal task completes.
 */
class CompleteListener implements b.e.b.a.g.c_2<Void> {
    final MyWorker worker;
    CompleteListener(MyWorker worker) {
        this.worker = worker;
    }

    @Override
    public void a(b.e.b.a.g.g<Void> task) {

    }
}
