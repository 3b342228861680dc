#!/usr/bin/env bash
# Builds the Migration template folder (a stand-in for the archive viewer's installation folder)
# in the folder given (default: the current one): archive_db and archive_info_db from the SQL
# beside this script, with H2 1.3.176's RunScript, and a blank placeholder for the viewer's .exe.
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
dest="$(cd "${1:-.}" && pwd)/Migration"
h2="$HOME/.m2/repository/com/h2database/h2/1.3.176/h2-1.3.176.jar"
[ -f "$h2" ] || mvn -q -B dependency:get -Dartifact=com.h2database:h2:1.3.176
rm -rf "$dest" && mkdir -p "$dest"
java -cp "$h2" org.h2.tools.RunScript -url "jdbc:h2:$dest/archive_db;CIPHER=AES" -user sa \
  -password "H2_FILE_PASSWORD H2_USER_PASSWORD" -script "$here/archive_db.sql"
java -cp "$h2" org.h2.tools.RunScript -url "jdbc:h2:$dest/archive_info_db" -user sa -password "" \
  -script "$here/archive_info_db.sql"
: > "$dest/Soldenor-Archive.exe"
echo "Built $dest"
