#!/usr/bin/env bash
# Loads the local copy stand-in into MariaDB/MySQL on 127.0.0.1:3306 (user root, password from
# $LOCALCOPY_DB_PASSWORD, default empty): the schema, then the sample jobs from src/test/resources,
# with DATASTORE_LOCATION pointed at the sample datastore folder.
set -euo pipefail
root="$(cd "$(dirname "$0")/.." && pwd)"
sample="$root/src/test/resources/sample"
db=(mariadb -uroot -h127.0.0.1 "-p${LOCALCOPY_DB_PASSWORD:-}")
[ -n "${LOCALCOPY_DB_PASSWORD:-}" ] || db=(mariadb -uroot -h127.0.0.1)
"${db[@]}" < "$root/stubs/localcopy-schema.sql"
sed "s|@DATASTORE@|$sample/datastore|g" "$sample/localcopy-sample.sql" | "${db[@]}"
echo "Loaded localcopy"
