/*
 * Stand-in for the app's HTTP backend, for tests and the start command: the base of the route
 * groups. Each area registers its paths; a path registered with member() answers 401 to a request
 * that the login key does not sign (see StubServer), one registered with open() answers anyone.
 */
package com.valrobex.dodo.stubserver;

import java.util.Map;

abstract class Area {

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final class Route {
        final boolean signed;
        final Handler handler;

        Route(boolean signed, Handler handler) {
            this.signed = signed;
            this.handler = handler;
        }
    }

    final Store store;
    private Map<String, Route> routes;

    Area(Store store) {
        this.store = store;
    }

    final void registerInto(Map<String, Route> routes) {
        this.routes = routes;
        register();
    }

    abstract void register();

    final void open(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    final void member(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** The acting user named by the first present parameter, else the signer; a business error if unknown. */
    final String actor(Req req, String... names) {
        String id = req.any(names);
        if (id == null) {
            id = req.signedUser;
        }
        store.needUser(id);
        return id;
    }

    /** The viewer named by the first present parameter, else the signer; may be null for a visitor. */
    final String viewer(Req req, String... names) {
        String id = req.any(names);
        if (id == null || store.user(id) == null) {
            id = req.signedUser;
        }
        return id;
    }

    /** For an open path whose writing half acts for a member: 401 unless the request is signed. */
    final void requireSigned(Req req) {
        if (req.signedUser == null && StubServer.signingRequired()) {
            throw new Reply.Failure(401, Reply.error(401, "请先登录"));
        }
    }

    final String need(Req req, String name) {
        String v = req.str(name);
        if (v == null || v.trim().isEmpty()) {
            throw Reply.fail("缺少参数 " + name);
        }
        return v.trim();
    }
}
