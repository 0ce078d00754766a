#!/usr/bin/env python3
"""Stand-in for the modem gateway (a device): a TCP server on localhost that takes the server's
$SYENC lines, checks each line's checksum and answers the way the gateway reports results:

  $SYENC,28,modem,brdcst,commType,mssage_id,count,no|...  ->  $SYENC,30,modem,brdcst,commType,mssage_id,count,no,state*CC
  $SYENC,31|33|34,modem,mmsi,mssage_id...                 ->  $SYENC,32,modem,mmsi,mssage_id,state*CC

state is 1, or 0 for the modems named with --fail. A line with a wrong checksum gets no answer.
Usage: gateway_stub.py [--port 9100] [--fail MD101,MD201]
"""
import argparse
import socketserver
import sys


def crc(text):
    value = 0
    for ch in text[1:] if text.startswith('$') else text:
        value ^= ord(ch)
    return '%02X' % (value & 0xFF)


def answer(line, failing):
    body, sep, check = line.rpartition('*')
    if not sep or crc(body) != check[:2]:
        return None
    fields = body.split('|')[0].split(',')
    if len(fields) < 5 or fields[0] != '$SYENC':
        return None
    state = '0' if fields[2] in failing else '1'
    if fields[1] == '28' and len(fields) >= 8:
        reply = ','.join(['$SYENC', '30'] + fields[2:8] + [state])
    elif fields[1] in ('31', '33', '34'):
        reply = ','.join(['$SYENC', '32', fields[2], fields[3], fields[4], state])
    else:
        return None
    return reply + '*' + crc(reply)


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        print('connected', self.client_address, flush=True)
        for raw in self.rfile:
            line = raw.decode('utf-8', 'replace').strip()
            if not line:
                continue
            reply = answer(line, self.server.failing)
            print('recv', line, flush=True)
            if reply is None:
                print('  no answer (checksum or type)', flush=True)
                continue
            print('send', reply, flush=True)
            self.wfile.write((reply + '\r\n').encode())


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=9100)
    parser.add_argument('--fail', default='')
    args = parser.parse_args()
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    server = socketserver.ThreadingTCPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    server.failing = set(m for m in args.fail.split(',') if m)
    print('modem gateway stand-in on 127.0.0.1:%d, failing %s' % (args.port, sorted(server.failing)), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    sys.exit(main())
