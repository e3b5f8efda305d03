#!/usr/bin/env python3
"""Stand-in for the crawler-verify servers (JN and JW). Usage: python3 crawler_verify.py PORT
Answers {"data":{"matchUrlNum":"N"}}: N links on siteUri's page (listPage), or those of them that
open with HTTP 200 (detailPage); {"data":{}} when siteUri cannot be fetched."""
import json
import sys
import urllib.request
from html.parser import HTMLParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urljoin


class Links(HTMLParser):
    def __init__(self):
        super().__init__()
        self.hrefs = []

    def handle_starttag(self, tag, attrs):
        href = dict(attrs).get("href")
        if tag == "a" and href:
            self.hrefs.append(href)


def opens(url):
    try:
        with urllib.request.urlopen(url, timeout=10) as response:
            return response.status == 200
    except Exception:
        return False


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        source = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        print(f"port {PORT} {self.path} infoSourceCode={source.get('infoSourceCode')}", flush=True)
        if self.path not in ("/crawlerVerify/listPage", "/crawlerVerify/detailPage"):
            self.send_error(404)
            return
        data = {}
        try:
            with urllib.request.urlopen(source["siteUri"], timeout=10) as response:
                parser = Links()
                parser.feed(response.read().decode(response.headers.get_content_charset() or "utf-8", "replace"))
            links = [urljoin(source["siteUri"], href) for href in parser.hrefs]
            if self.path == "/crawlerVerify/detailPage":
                links = [link for link in links if opens(link)]
            data = {"matchUrlNum": str(len(links))}
        except Exception as e:
            print(f"  cannot fetch siteUri {source.get('siteUri')}: {e}", flush=True)
        body = json.dumps({"data": data}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


PORT = int(sys.argv[1])
ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
