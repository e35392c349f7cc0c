#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): puts the classes of the library AARs on the class
# paths, links the app's resources with the libraries' through Debian's aapt into the R classes and
# target/resources.ap_, tells Robolectric where they are, and readies the stand-in server's hosts
# file and TLS key. Argument 1: the loopback address the stand-in server listens on.
set -euo pipefail
cd "$(dirname "$0")"
ip="${1:-127.0.0.1}"
t=target
framework=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1: folder of AARs, $2: classes folder they go into
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$t/aar-unpacked/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ] && [ -f "$dir/R.txt" ]; then
            res_dirs+=(-S "$dir/res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="${packages:+$packages:}$pkg"
        fi
    done
}

res_dirs=()
packages=""
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack "$t/aars/main" "$t/classes"
main_res=("${res_dirs[@]}") main_packages="$packages"
unpack "$t/aars/test" "$t/test-classes"
res_dirs=("${main_res[@]}") packages="$main_packages"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    "${assets[@]}" -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" \
    -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=ir.cylanor.map
EOF

# The stand-in server: every host the code names points at $ip, and its https hosts get a key.
sed "s/127\.0\.0\.1/$ip/g" stubs/hosts > "$t/hosts"
if [ ! -f "$t/stub-keystore.jks" ]; then
    keytool -genkeypair -keystore "$t/stub-keystore.jks" -storepass changeit -keypass changeit \
        -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
        -ext "SAN=dns:api.mapservice.example,dns:courier.example,dns:nominatim.openstreetmap.org,dns:api.neshan.org,dns:api.delivery.example,dns:api.shop.example,dns:api.courier.example" \
        >/dev/null 2>&1
fi
