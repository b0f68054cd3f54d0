#!/usr/bin/env python3
"""A stand-in for TMDB's web API (https://api.themoviedb.org/3/), which these machines cannot reach.

It serves, from a catalogue file, only what the app asks for, computing each answer:
  /3/discover/movie[?primary_release_date.gte=&primary_release_date.lte=]  movies, optionally by release date
  /3/movie/now_playing   movies already released, newest first
  /3/discover/tv         TV shows
  /3/tv/top_rated        TV shows, best rated first
  /3/search/movie?query=, /3/search/tv?query=   titles that contain the query, in any case
  /3/movie/{id}, /3/tv/{id}   one title; 404 with TMDB's error body for an unknown id
Usage: python3 stubs/tmdb.py [--port 8089] [--catalogue stubs/catalogue.json]
"""
import argparse
import datetime
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

NOT_FOUND = {"success": False, "status_code": 34, "status_message": "The resource you requested could not be found."}


def page(results):
    return {"page": 1, "results": results, "total_pages": 1, "total_results": len(results)}


def answer(catalogue, path, query):
    """The status and body of one request."""
    movies, shows = catalogue["movies"], catalogue["tv"]
    parts = path.strip("/").split("/")
    if parts[:1] != ["3"]:
        return 404, NOT_FOUND
    route = parts[1:]
    if route == ["discover", "movie"]:
        first = query.get("primary_release_date.gte", [""])[0]
        last = query.get("primary_release_date.lte", ["9999-99-99"])[0]
        return 200, page([m for m in movies if first <= m["release_date"] <= last])
    if route == ["movie", "now_playing"]:
        today = datetime.date.today().isoformat()
        released = [m for m in movies if m["release_date"] <= today]
        return 200, page(sorted(released, key=lambda m: m["release_date"], reverse=True))
    if route == ["discover", "tv"]:
        return 200, page(shows)
    if route == ["tv", "top_rated"]:
        return 200, page(sorted(shows, key=lambda s: s["vote_average"], reverse=True))
    if len(route) == 2 and route[0] == "search" and route[1] in ("movie", "tv"):
        words = query.get("query", [""])[0].lower()
        titles = movies if route[1] == "movie" else shows
        key = "original_title" if route[1] == "movie" else "original_name"
        return 200, page([t for t in titles if words and words in t[key].lower()])
    if len(route) == 2 and route[0] in ("movie", "tv"):
        titles = movies if route[0] == "movie" else shows
        found = [t for t in titles if str(t["id"]) == route[1]]
        return (200, found[0]) if found else (404, NOT_FOUND)
    return 404, NOT_FOUND


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="TMDB API stand-in")
    parser.add_argument("--port", type=int, default=8089)
    parser.add_argument("--catalogue", default=os.path.join(here, "catalogue.json"))
    args = parser.parse_args()
    with open(args.catalogue, encoding="utf-8") as f:
        catalogue = json.load(f)

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            status, body = answer(catalogue, url.path, parse_qs(url.query))
            data = json.dumps(body).encode("utf-8")
            self.send_response(status)
            self.send_header("Content-Type", "application/json;charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def log_message(self, format, *args):
            pass

    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("TMDB stand-in on http://127.0.0.1:%d/3/" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
