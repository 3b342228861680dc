#!/usr/bin/env python3
"""Stand-in for the remote instance that archive jobs name in INSTANCE_URL: answers
GET /OAuthStatus with JSON {"uri": ...}, the OAuth endpoint of the instance at the address it was
asked on (the request's Host) plus OAUTH_PATH. Serves on 127.0.0.1, port from argv[1] (18765)."""
import json, os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/OAuthStatus":
            self.send_error(404)
            return
        host = self.headers.get("Host", "%s:%d" % self.server.server_address)
        body = json.dumps({"uri": "http://%s%s" % (host, os.environ.get("OAUTH_PATH", "/oauth2/authorize"))}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 18765), Handler).serve_forever()
