#!/usr/bin/env bash
# Stand-in for the panel that serves the app's colour settings: serves stubs/panel, that is
# app/cores.json, with python3's http.server on the port given (8000 by default).
cd "$(dirname "$0")/panel" && exec python3 -m http.server "${1:-8000}"
