#!/usr/bin/env bash
# Prepares everything the migration jobs need on this machine, with the stand-ins under stubs/:
# loads the local copy (stubs/load-localcopy.sh), builds the Migration template in the folder
# given (default: the current one), creates the CMI target database fmeu1 on the local PostgreSQL
# (stubs/fmeu1.sql) and starts the /OAuthStatus stand-in on 127.0.0.1:18765 unless it answers.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
work="${1:-.}"
mkdir -p "$work"
bash "$here/load-localcopy.sh"
bash "$here/make-template.sh" "$work"
PGOPTIONS=--client-min-messages=warning psql -h 127.0.0.1 -U postgres -d postgres -qc 'DROP DATABASE IF EXISTS fmeu1 WITH (FORCE)' -c 'CREATE DATABASE fmeu1'
psql -h 127.0.0.1 -U postgres -d fmeu1 -q -f "$here/fmeu1.sql"
if ! curl -sf http://127.0.0.1:18765/OAuthStatus > /dev/null; then
  setsid nohup python3 "$here/oauth-status.py" 18765 > /tmp/oauth-status.log 2>&1 < /dev/null &
  for _ in 1 2 3 4 5 6 7 8 9 10; do curl -sf http://127.0.0.1:18765/OAuthStatus > /dev/null && break; sleep 0.5; done
fi
echo "Stand-ins ready"
