#!/usr/bin/env python3
"""Stand-in for the REST server that gmt's ParseResponse talks to; not the real server.

Listens on 127.0.0.1 and answers POST .../Open and .../Exec with {"result":[{"GMT":[a, b, rows]}]}
built from the request ParseResponse sent ({"GMT":[header,[{"Query":..,"Params":[..]}]]}):
a echoes the request header, b names the call, rows are ["Query", id] then each Params triple.
Usage: python3 stubs/rest/rest_stub.py [port]   (default 18080)
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        call = self.path.rstrip('/').rsplit('/', 1)[-1]
        if call not in ('Open', 'Exec'):
            self.send_error(404)
            return
        try:
            req = json.loads(self.rfile.read(int(self.headers.get('Content-Length', 0))))
            query = req['GMT'][1][0]
            rows = [['Query', query['Query']]] + [list(p) for p in query.get('Params', [])]
        except (ValueError, KeyError, IndexError, TypeError):
            self.send_error(400)
            return
        body = json.dumps({'result': [{'GMT': [req['GMT'][0], {'Call': call, 'Count': len(rows)}, rows]}]})
        data = body.encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    print('REST stand-in on http://127.0.0.1:%d/ (Open, Exec)' % port, flush=True)
    HTTPServer(('127.0.0.1', port), Handler).serve_forever()
